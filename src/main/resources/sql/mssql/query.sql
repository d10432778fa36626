select s.name as schema_name, o.name,
       case o.type when 'V' then 'view' when 'P' then 'procedure' when 'TR' then 'trigger' else 'function' end as type,
       m.definition as source_code
  from %s.sys.sql_modules m
  join %s.sys.objects o on o.object_id = m.object_id
  join %s.sys.schemas s on s.schema_id = o.schema_id
 where o.type in ('V', 'P', 'FN', 'IF', 'TF', 'TR') and o.is_ms_shipped = 0
