select DatabaseName as database_name, TableName as name,
       case TableKind when 'V' then 'view' when 'M' then 'macro' else 'procedure' end as type, RequestText as source_code
  from DBC.TablesV
 where TableKind in ('V', 'M', 'P')
