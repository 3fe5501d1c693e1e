#!/usr/bin/env bash
# Makes a MariaDB answer on 127.0.0.1:3306 and creates the user venus/venus with all privileges.
# Where a server already runs (root with an empty password), it only creates the user; elsewhere it
# installs Debian's mariadb-server when missing, starts mariadbd with its own data directory and waits.
# Safe to run twice.
set -eu
HOST=127.0.0.1
PORT=3306
DATADIR="${VENUS_MARIADB_DATADIR:-/tmp/venus-mariadb}"

answers() { mariadb-admin -h "$HOST" -P "$PORT" -uroot ping >/dev/null 2>&1; }

if ! answers; then
	if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
		export DEBIAN_FRONTEND=noninteractive
		apt-get update -q
		apt-get install -y -q mariadb-server
	fi
	MARIADBD=$(command -v mariadbd || echo /usr/sbin/mariadbd)
	if [ ! -d "$DATADIR/mysql" ]; then
		mkdir -p "$DATADIR"
		chown -R mysql:mysql "$DATADIR" 2>/dev/null || true
		mariadb-install-db --user=mysql --datadir="$DATADIR" --auth-root-authentication-method=normal >/dev/null
	fi
	nohup "$MARIADBD" --user=mysql --datadir="$DATADIR" --bind-address="$HOST" --port="$PORT" \
		--socket="$DATADIR/mysqld.sock" --pid-file="$DATADIR/mysqld.pid" >"$DATADIR/mysqld.log" 2>&1 &
	for i in $(seq 1 60); do
		answers && break
		sleep 1
	done
	answers || { echo "MariaDB does not answer on $HOST:$PORT" >&2; cat "$DATADIR/mysqld.log" >&2; exit 1; }
fi

mariadb -h "$HOST" -P "$PORT" -uroot <<'SQL'
CREATE USER IF NOT EXISTS 'venus'@'localhost' IDENTIFIED BY 'venus';
CREATE USER IF NOT EXISTS 'venus'@'127.0.0.1' IDENTIFIED BY 'venus';
CREATE USER IF NOT EXISTS 'venus'@'%' IDENTIFIED BY 'venus';
GRANT ALL PRIVILEGES ON *.* TO 'venus'@'localhost' WITH GRANT OPTION;
GRANT ALL PRIVILEGES ON *.* TO 'venus'@'127.0.0.1' WITH GRANT OPTION;
GRANT ALL PRIVILEGES ON *.* TO 'venus'@'%' WITH GRANT OPTION;
FLUSH PRIVILEGES;
SQL
echo "MariaDB answers on $HOST:$PORT, user venus/venus"
