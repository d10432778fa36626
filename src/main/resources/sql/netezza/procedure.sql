select p.SCHEMA as schema_name, p.PROCEDURE as name, 'procedure' as type, p.PROCEDURESOURCE as source_code
  from %s.._V_PROCEDURE p
