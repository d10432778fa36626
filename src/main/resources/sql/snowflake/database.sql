select database_name from snowflake.information_schema.databases order by database_name
