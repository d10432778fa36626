select t.TABSCHEMA as schema_name, t.TABNAME as name, t.BASE_TABSCHEMA as source_schema, t.BASE_TABNAME as source_name
  from SYSCAT.TABLES t
 where t.TYPE = 'A' and t.TABSCHEMA not like 'SYS%'
