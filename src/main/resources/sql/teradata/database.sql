select DatabaseName as database_name from DBC.DatabasesV
 where DatabaseName not in ('All', 'Crashdumps', 'DBC', 'dbcmngr', 'Default', 'External_AP', 'EXTUSER', 'LockLogShredder',
       'PUBLIC', 'SQLJ', 'SysAdmin', 'SYSBAR', 'SYSJDBC', 'SYSLIB', 'SYSSPATIAL', 'SystemFe', 'SYSUDTLIB', 'SYSUIF',
       'Sys_Calendar', 'TDMaps', 'TDPUSER', 'TDQCD', 'TDStats', 'tdwm', 'TD_ANALYTICS_DB', 'TD_SERVER_DB',
       'TD_SYSFNLIB', 'TD_SYSGPL', 'TD_SYSXML')
 order by DatabaseName
