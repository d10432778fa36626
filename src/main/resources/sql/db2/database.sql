select current server as database_name from sysibm.sysdummy1
