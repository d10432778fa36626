select o.owner as schema_name, o.object_name as table_name, lower(o.object_type) as table_type,
       c.column_name, c.data_type
  from all_objects o
  left join all_tab_columns c on c.owner = o.owner and c.table_name = o.object_name
 where o.object_type in ('TABLE', 'VIEW') and o.object_name not like 'BIN$%'
   and o.owner not in (select username from all_users where oracle_maintained = 'Y')
 order by o.owner, o.object_name, c.column_id
