select d.NAME as database_name, t.TBL_NAME as table_name,
       case t.TBL_TYPE when 'VIRTUAL_VIEW' then 'view' else 'table' end as table_type,
       c.COLUMN_NAME as column_name, c.TYPE_NAME as data_type
  from TBLS t
  join DBS d on d.DB_ID = t.DB_ID
  left join SDS s on s.SD_ID = t.SD_ID
  left join COLUMNS_V2 c on c.CD_ID = s.CD_ID
 order by d.NAME, t.TBL_NAME, c.INTEGER_IDX
