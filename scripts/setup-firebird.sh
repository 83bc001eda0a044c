#!/usr/bin/env bash
# Installs the Firebird 3 server from Debian's packages (as root), serves it on the loopback only
# (localhost:3050), sets the SYSDBA password that the tools use, and creates one empty database
# per schema file: src/main/resources/db/<name>.sql -> /var/lib/firebird/3.0/data/<name>.fdb.
# A database that exists is kept, unless --recreate is given, which drops and creates it anew.
# Usage: scripts/setup-firebird.sh [--recreate]
set -euo pipefail
cd "$(dirname "$0")/.."

export ISC_USER=SYSDBA ISC_PASSWORD='<DB_PASSWORD>'
SCHEMA_DIR=src/main/resources/db
DATA_DIR=/var/lib/firebird/3.0/data
SECURITY_DB=/var/lib/firebird/3.0/system/security3.fdb
CONF=/etc/firebird/3.0/firebird.conf
INIT=/etc/init.d/firebird3.0
RECREATE=false
[ "${1:-}" = "--recreate" ] && RECREATE=true

if [ ! -x /usr/sbin/fbguard ] || ! command -v isql-fb >/dev/null; then
    echo "firebird3.0-server shared/firebird/sysdba_password/first_install password $ISC_PASSWORD" | debconf-set-selections
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends firebird3.0-server firebird3.0-utils
fi

grep -q '^RemoteBindAddress *= *localhost *$' "$CONF" || echo 'RemoteBindAddress = localhost' >> "$CONF"

can_login() {
    fbsvcmgr localhost:service_mgr -info_server_version >/dev/null 2>&1
}

wait_for_server() {
    for _ in $(seq 60); do
        can_login && return 0
        sleep 0.5
    done
    return 1
}

if ! pidof fbguard >/dev/null || ! wait_for_server; then
    "$INIT" stop
    install -d -o firebird -g firebird -m 0770 /tmp/firebird /run/firebird3.0
    echo "CREATE OR ALTER USER SYSDBA PASSWORD '$ISC_PASSWORD';" \
        | runuser -u firebird -- isql-fb -q "$SECURITY_DB"
    "$INIT" start
    wait_for_server || { echo "Firebird does not accept SYSDBA on localhost" >&2; exit 1; }
fi

for schema in "$SCHEMA_DIR"/*.sql; do
    db="$DATA_DIR/$(basename "$schema" .sql).fdb"
    if [ -e "$db" ] && $RECREATE; then
        echo 'DROP DATABASE;' | isql-fb -q "localhost:$db"
    fi
    if [ ! -e "$db" ]; then
        echo "CREATE DATABASE 'localhost:$db' DEFAULT CHARACTER SET UTF8;" | isql-fb -q
        isql-fb -q -b -i "$schema" "localhost:$db"
        echo "created $db from $schema"
    fi
done
