select '%s' as database_name, v.table_schema as schema_name, v.table_name as name, 'view' as type,
       'CREATE VIEW ' || quote_ident(v.table_schema) || '.' || quote_ident(v.table_name) || ' AS' || chr(10) || v.definition as source_code
  from (select schemaname as table_schema, viewname as table_name, definition from pg_views) v
 where v.table_schema not in ('pg_catalog', 'information_schema', 'pg_internal') %where_condition1
union all
select '%s', n.nspname, p.proname, 'function', p.prosrc
  from pg_proc p join pg_namespace n on n.oid = p.pronamespace
 where n.nspname not in ('pg_catalog', 'information_schema', 'pg_internal') %where_condition2
