#!/bin/bash
# Starts local test servers: PostgreSQL, pgbouncer+TLS as Redshift stand-in, MariaDB as MySQL/Hive metastore.
set -euo pipefail
export DEBIAN_FRONTEND=noninteractive
STUBS=$(cd "$(dirname "$0")" && pwd)
REPO=$(dirname "$STUBS")
RUN=$REPO/stubs/run
PGB=/etc/pgbouncer
PGBPID=/var/run/postgresql/pgbouncer-sqlflow.pid
cd /

# 1. Packages, only those missing.
missing=
for p in postgresql mariadb-server pgbouncer openssl; do
  dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q 'ok installed' || missing="$missing $p"
done
if [ -n "$missing" ]; then
  apt-get update -qq >/dev/null
  apt-get install -y -qq $missing >/dev/null
  # The package may start its own pgbouncer on 6432; ours replaces it.
  case $missing in *pgbouncer*) service pgbouncer stop >/dev/null 2>&1 || true ;; esac
fi

# 2. PostgreSQL on 5432 with superuser sqlflow.
service postgresql start >/dev/null
for i in $(seq 30); do pg_isready -q -h 127.0.0.1 -p 5432 && break; sleep 1; done
pg() { runuser -u postgres -- psql -qAt -v ON_ERROR_STOP=1 "$@"; }
pg -c "DO \$\$BEGIN IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'sqlflow')
  THEN CREATE ROLE sqlflow; END IF; END\$\$;
  ALTER ROLE sqlflow LOGIN SUPERUSER PASSWORD 'sqlflow';"

# 3. Redshift stand-in database dev.
pg -c "SELECT 1 FROM pg_database WHERE datname = 'dev'" | grep -q 1 || runuser -u postgres -- createdb -O sqlflow dev
PGPASSWORD=sqlflow PGOPTIONS="-c client_min_messages=warning" psql -qAt -v ON_ERROR_STOP=1 -h 127.0.0.1 -U sqlflow -d dev -f "$STUBS/redshift.sql"

# 4. pgbouncer on 6432 with client TLS, and a Java trust store for its certificate.
mkdir -p "$PGB" "$RUN"
if [ ! -f "$PGB/server.crt" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=localhost \
    -addext 'subjectAltName=DNS:localhost,IP:127.0.0.1' \
    -keyout "$PGB/server.key" -out "$PGB/server.crt" 2>/dev/null
fi
chown postgres: "$PGB/server.key"; chmod 600 "$PGB/server.key"
if [ ! "$RUN/truststore.jks" -nt "$PGB/server.crt" ]; then
  rm -f "$RUN/truststore.jks"
  keytool -importcert -noprompt -alias localhost -file "$PGB/server.crt" \
    -keystore "$RUN/truststore.jks" -storetype JKS -storepass changeit >/dev/null 2>&1
fi
echo '"sqlflow" "sqlflow"' > "$PGB/sqlflow-users.txt"
chown postgres: "$PGB/sqlflow-users.txt"; chmod 600 "$PGB/sqlflow-users.txt"
cat > "$PGB/sqlflow.ini" <<EOF
[databases]
* = host=127.0.0.1 port=5432
[pgbouncer]
listen_addr = 127.0.0.1
listen_port = 6432
unix_socket_dir =
auth_type = md5
auth_file = $PGB/sqlflow-users.txt
pool_mode = session
client_tls_sslmode = require
client_tls_key_file = $PGB/server.key
client_tls_cert_file = $PGB/server.crt
ignore_startup_parameters = driver_version, os_version, plugin_name, client_protocol_version, client_type, client_pid, extra_float_digits, compression
logfile = /var/log/postgresql/pgbouncer-sqlflow.log
pidfile = $PGBPID
EOF
if [ -f "$PGBPID" ] && kill -0 "$(cat "$PGBPID")" 2>/dev/null; then
  kill -HUP "$(cat "$PGBPID")"  # reload config and certificate
else
  runuser -u postgres -- pgbouncer -d -q "$PGB/sqlflow.ini"
fi

# 5. MariaDB on 3306 with user sqlflow and database metastore.
service mariadb start >/dev/null
q=
for h in localhost 127.0.0.1 %; do
  u="'sqlflow'@'$h'"
  q="$q CREATE USER IF NOT EXISTS $u; ALTER USER $u IDENTIFIED VIA mysql_native_password USING PASSWORD('sqlflow');
    GRANT ALL PRIVILEGES ON *.* TO $u WITH GRANT OPTION;"
done
mysql -uroot -e "$q CREATE DATABASE IF NOT EXISTS metastore;"
mysql -uroot metastore < "$STUBS/hive-metastore.sql"

# 6. Check each server answers.
for i in $(seq 10); do pg_isready -q -h 127.0.0.1 -p 6432 && break; sleep 1; done
psql "host=localhost port=6432 dbname=dev user=sqlflow password=sqlflow sslmode=require" -qAt \
  -c 'select * from svv_columns limit 1' >/dev/null
psql "host=localhost port=5432 dbname=postgres user=sqlflow password=sqlflow" -qAt -c 'select 1' >/dev/null
mysql -h127.0.0.1 -usqlflow -psqlflow metastore -e 'select 1 from DBS' >/dev/null
