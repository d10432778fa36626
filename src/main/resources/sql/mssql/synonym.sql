select s.name as schema_name, y.name, parsename(y.base_object_name, 2) as source_schema,
       parsename(y.base_object_name, 1) as source_name, parsename(y.base_object_name, 4) as source_dblink
  from %s.sys.synonyms y
  join %s.sys.schemas s on s.schema_id = y.schema_id
