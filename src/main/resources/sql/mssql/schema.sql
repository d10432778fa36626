select t.TABLE_SCHEMA as schema_name, t.TABLE_NAME as table_name,
       case t.TABLE_TYPE when 'BASE TABLE' then 'table' when 'VIEW' then 'view' else lower(t.TABLE_TYPE) end as table_type,
       c.COLUMN_NAME as column_name, c.DATA_TYPE as data_type
  from %s.INFORMATION_SCHEMA.TABLES t
  left join %s.INFORMATION_SCHEMA.COLUMNS c on c.TABLE_SCHEMA = t.TABLE_SCHEMA and c.TABLE_NAME = t.TABLE_NAME
 order by t.TABLE_SCHEMA, t.TABLE_NAME, c.ORDINAL_POSITION
