select sys_context('USERENV', 'DB_NAME') as database_name from dual
