select r.ROUTINESCHEMA as schema_name, r.ROUTINENAME as name,
       case r.ROUTINETYPE when 'P' then 'procedure' else 'function' end as type, r.TEXT as source_code
  from SYSCAT.ROUTINES r
 where r.ROUTINETYPE in ('P', 'F') and r.ROUTINESCHEMA not like 'SYS%'
