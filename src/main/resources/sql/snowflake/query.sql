select table_schema as schema_name, table_name as name, 'view' as type, view_definition as source_code
  from %s.information_schema.views
 where table_schema <> 'INFORMATION_SCHEMA'
 order by table_schema, table_name
