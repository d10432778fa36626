select d.NAME as database_name from DBS d order by d.NAME
