select v.TABLE_SCHEMA as database_name, v.TABLE_NAME as name, 'view' as type,
       concat('CREATE VIEW `', replace(v.TABLE_SCHEMA, '`', '``'), '`.`', replace(v.TABLE_NAME, '`', '``'), '` AS ',
              v.VIEW_DEFINITION) as source_code
  from information_schema.VIEWS v
 where v.TABLE_SCHEMA not in ('mysql', 'information_schema', 'performance_schema', 'sys')
union all
select r.ROUTINE_SCHEMA, r.ROUTINE_NAME, lower(r.ROUTINE_TYPE),
       concat('CREATE ', r.ROUTINE_TYPE, ' `', replace(r.ROUTINE_SCHEMA, '`', '``'), '`.`', replace(r.ROUTINE_NAME, '`', '``'), '`(',
              coalesce((select group_concat(concat_ws(' ', if(r.ROUTINE_TYPE = 'PROCEDURE', p.PARAMETER_MODE, null),
                                                      concat('`', replace(p.PARAMETER_NAME, '`', '``'), '`'), p.DTD_IDENTIFIER)
                                            order by p.ORDINAL_POSITION separator ', ')
                          from information_schema.PARAMETERS p
                         where p.SPECIFIC_SCHEMA = r.ROUTINE_SCHEMA and p.SPECIFIC_NAME = r.SPECIFIC_NAME
                           and p.ROUTINE_TYPE = r.ROUTINE_TYPE and p.ORDINAL_POSITION > 0), ''),
              ')', case r.ROUTINE_TYPE when 'FUNCTION' then concat(' RETURNS ', r.DTD_IDENTIFIER) else '' end, ' ',
              r.ROUTINE_DEFINITION)
  from information_schema.ROUTINES r
 where r.ROUTINE_SCHEMA not in ('mysql', 'information_schema', 'performance_schema', 'sys')
