select d.DATABASE as database_name from _V_DATABASE d order by d.DATABASE
