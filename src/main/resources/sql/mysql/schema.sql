select t.TABLE_SCHEMA as database_name, t.TABLE_NAME as table_name,
       case t.TABLE_TYPE when 'VIEW' then 'view' else 'table' end as table_type,
       c.COLUMN_NAME as column_name, c.DATA_TYPE as data_type
  from information_schema.TABLES t
  left join information_schema.COLUMNS c on c.TABLE_SCHEMA = t.TABLE_SCHEMA and c.TABLE_NAME = t.TABLE_NAME
 where t.TABLE_SCHEMA not in ('mysql', 'information_schema', 'performance_schema', 'sys')
 order by t.TABLE_SCHEMA, t.TABLE_NAME, c.ORDINAL_POSITION
