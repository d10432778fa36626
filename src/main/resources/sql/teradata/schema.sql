select t.DatabaseName as database_name, t.TableName as table_name,
       case t.TableKind when 'V' then 'view' else 'table' end as table_type, c.ColumnName as column_name,
       case trim(c.ColumnType) when 'I1' then 'BYTEINT' when 'I2' then 'SMALLINT' when 'I' then 'INTEGER'
            when 'I8' then 'BIGINT' when 'D' then 'DECIMAL' when 'F' then 'FLOAT' when 'N' then 'NUMBER'
            when 'CF' then 'CHAR' when 'CV' then 'VARCHAR' when 'CO' then 'CLOB' when 'BF' then 'BYTE'
            when 'BV' then 'VARBYTE' when 'BO' then 'BLOB' when 'DA' then 'DATE' when 'AT' then 'TIME'
            when 'TS' then 'TIMESTAMP' when 'TZ' then 'TIME WITH TIME ZONE' when 'SZ' then 'TIMESTAMP WITH TIME ZONE'
            when 'JN' then 'JSON' when 'XM' then 'XML' else trim(c.ColumnType) end as data_type
  from DBC.TablesV t
  left join DBC.ColumnsV c on c.DatabaseName = t.DatabaseName and c.TableName = t.TableName
 where t.TableKind in ('T', 'O', 'V')
 order by t.DatabaseName, t.TableName, c.ColumnId
