select c.SCHEMA as schema_name, c.NAME as table_name, lower(c.TYPE) as table_type,
       c.ATTNAME as column_name, c.FORMAT_TYPE as data_type
  from %s.._V_RELATION_COLUMN c
 where c.TYPE in ('TABLE', 'VIEW')
 order by c.SCHEMA, c.NAME, c.ATTNUM
