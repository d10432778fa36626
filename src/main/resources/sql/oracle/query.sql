select v.owner as schema_name, v.view_name as name, 'view' as type, v.text as view_text
  from all_views v
 where v.owner not in (select username from all_users where oracle_maintained = 'Y')
