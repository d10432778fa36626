-- Hive metastore stand-in: the few tables (and columns) of its MySQL schema that are read.
CREATE TABLE IF NOT EXISTS DBS (DB_ID bigint PRIMARY KEY, NAME varchar(128));
CREATE TABLE IF NOT EXISTS TBLS (TBL_ID bigint PRIMARY KEY, DB_ID bigint, SD_ID bigint,
  TBL_NAME varchar(256), TBL_TYPE varchar(128), VIEW_ORIGINAL_TEXT mediumtext);
CREATE TABLE IF NOT EXISTS SDS (SD_ID bigint PRIMARY KEY, CD_ID bigint);
CREATE TABLE IF NOT EXISTS COLUMNS_V2 (CD_ID bigint, COLUMN_NAME varchar(767), TYPE_NAME mediumtext,
  INTEGER_IDX int, PRIMARY KEY (CD_ID, COLUMN_NAME)) DEFAULT CHARSET=latin1; -- as in Hive: utf8mb4 key too long
