select v.SCHEMA as schema_name, v.VIEWNAME as name, 'view' as type,
       'CREATE VIEW "' || v.SCHEMA || '"."' || v.VIEWNAME || '" AS ' || v.DEFINITION as source_code
  from %s.._V_VIEW v
