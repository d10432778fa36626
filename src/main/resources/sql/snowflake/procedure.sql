select procedure_schema as schema_name, procedure_name as name, 'procedure' as type, procedure_definition as source_code
  from %s.information_schema.procedures
 where procedure_schema <> 'INFORMATION_SCHEMA'
union all
select function_schema, function_name, 'function', function_definition
  from %s.information_schema.functions
 where function_schema <> 'INFORMATION_SCHEMA'
 order by 1, 2
