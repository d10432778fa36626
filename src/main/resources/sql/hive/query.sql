select d.NAME as database_name, t.TBL_NAME as name, 'view' as type,
       concat('CREATE VIEW ', d.NAME, '.', t.TBL_NAME, ' AS ', t.VIEW_ORIGINAL_TEXT) as source_code
  from TBLS t
  join DBS d on d.DB_ID = t.DB_ID
 where t.TBL_TYPE = 'VIRTUAL_VIEW'
