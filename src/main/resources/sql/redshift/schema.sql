select '%s' as database_name, t.table_schema as schema_name, t.table_name,
       case when v.viewname is null then 'table' else 'view' end as table_type, t.column_name, t.data_type
  from svv_columns t
  left join pg_views v on v.schemaname = t.table_schema and v.viewname = t.table_name
 where t.table_schema not in ('pg_catalog', 'information_schema', 'pg_internal') %where_condition
 order by t.table_schema, t.table_name, t.ordinal_position
