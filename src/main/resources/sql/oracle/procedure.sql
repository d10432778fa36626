select s.owner as schema_name, s.name, lower(s.type) as type,
       case when s.line = 1 then 'CREATE OR REPLACE ' end || s.text as source_code
  from all_source s
 where s.type <> 'JAVA SOURCE'
   and s.owner not in (select username from all_users where oracle_maintained = 'Y')
 order by s.owner, s.name, s.type, s.line
