select db_name() as database_name
