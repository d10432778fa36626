select query_id, query_text, query_type, database_name, schema_name
  from snowflake.account_usage.query_history
 where start_time >= dateadd(minute, ?, current_timestamp())
 order by start_time
