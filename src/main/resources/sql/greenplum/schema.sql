select '%s' as database_name, t.table_schema as schema_name, t.table_name,
       case t.table_type when 'BASE TABLE' then 'table' when 'VIEW' then 'view' else lower(t.table_type) end as table_type,
       c.column_name, c.data_type
  from information_schema.tables t
  left join information_schema.columns c on c.table_schema = t.table_schema and c.table_name = t.table_name
 where t.table_schema not in ('pg_catalog', 'information_schema', 'gp_toolkit') %where_condition
 order by t.table_schema, t.table_name, c.ordinal_position
