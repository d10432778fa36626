select l.db_link as name, l.host, l.owner, l.username as user_name from all_db_links l
