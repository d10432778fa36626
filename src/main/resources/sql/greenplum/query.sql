select '%s' as database_name, v.table_schema as schema_name, v.table_name as name, 'view' as type,
       'CREATE VIEW ' || quote_ident(v.table_schema) || '.' || quote_ident(v.table_name) || ' AS' || chr(10)
       || pg_get_viewdef((quote_ident(v.table_schema) || '.' || quote_ident(v.table_name))::regclass) as source_code
  from information_schema.views v
 where v.table_schema not in ('pg_catalog', 'information_schema', 'gp_toolkit') %where_condition1
union all
select '%s', n.nspname, p.proname, 'function', pg_get_functiondef(p.oid)
  from pg_proc p join pg_namespace n on n.oid = p.pronamespace
 where n.nspname not in ('pg_catalog', 'information_schema', 'gp_toolkit') and not exists (select 1 from pg_aggregate a where a.aggfnoid = p.oid) %where_condition2
