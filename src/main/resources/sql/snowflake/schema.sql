select t.table_schema as schema_name, t.table_name,
       case t.table_type when 'BASE TABLE' then 'table' when 'VIEW' then 'view' else lower(t.table_type) end as table_type,
       c.column_name, c.data_type
  from %s.information_schema.tables t
  left join %s.information_schema.columns c on c.table_schema = t.table_schema and c.table_name = t.table_name
 where t.table_schema <> 'INFORMATION_SCHEMA'
 order by t.table_schema, t.table_name, c.ordinal_position
