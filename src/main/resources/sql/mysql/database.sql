select SCHEMA_NAME as database_name
  from information_schema.SCHEMATA
 where SCHEMA_NAME not in ('mysql', 'information_schema', 'performance_schema', 'sys')
 order by SCHEMA_NAME
