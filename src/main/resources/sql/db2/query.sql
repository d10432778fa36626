select v.VIEWSCHEMA as schema_name, v.VIEWNAME as name, 'view' as type, v.TEXT as source_code
  from SYSCAT.VIEWS v
 where v.VIEWSCHEMA not like 'SYS%'
 order by v.VIEWSCHEMA, v.VIEWNAME, v.SEQNO
