-- Redshift stand-in: its system views SVV_COLUMNS and SVV_EXTERNAL_COLUMNS over PostgreSQL's catalog.
CREATE SCHEMA IF NOT EXISTS svv;

CREATE OR REPLACE VIEW svv.svv_columns AS
SELECT table_catalog::varchar, table_schema::varchar, table_name::varchar,
       column_name::varchar, ordinal_position::int, data_type::varchar
FROM information_schema.columns
WHERE table_schema NOT IN ('pg_catalog', 'information_schema', 'svv')
ORDER BY table_schema, table_name, ordinal_position;

-- External (Spectrum) tables stand in as foreign tables.
CREATE OR REPLACE VIEW svv.svv_external_columns AS
SELECT c.table_schema::varchar AS schemaname, c.table_name::varchar AS tablename,
       c.column_name::varchar AS columnname, c.data_type::varchar AS external_type,
       c.ordinal_position::int AS columnnum, 0 AS part_key
FROM information_schema.columns c
JOIN information_schema.tables t USING (table_catalog, table_schema, table_name)
WHERE t.table_type = 'FOREIGN';

ALTER DATABASE dev SET search_path = "$user", public, svv;
