select t.TABSCHEMA as schema_name, t.TABNAME as table_name,
       case t.TYPE when 'T' then 'table' when 'V' then 'view' else lower(t.TYPE) end as table_type,
       c.COLNAME as column_name, c.TYPENAME as data_type
  from SYSCAT.TABLES t
  left join SYSCAT.COLUMNS c on c.TABSCHEMA = t.TABSCHEMA and c.TABNAME = t.TABNAME
 where t.TYPE <> 'A' and t.TABSCHEMA not like 'SYS%'
 order by t.TABSCHEMA, t.TABNAME, c.COLNO
