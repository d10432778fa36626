select name as database_name from sys.databases
 where name not in ('master', 'tempdb', 'model', 'msdb') and has_dbaccess(name) = 1
 order by name
