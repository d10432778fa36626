select s.owner as schema_name, s.synonym_name as name, s.table_owner as source_schema,
       s.table_name as source_name, s.db_link as source_dblink
  from all_synonyms s
 where not exists (select 1 from all_users u where u.oracle_maintained = 'Y' and u.username in (s.owner, s.table_owner))
