#!/usr/bin/env bash
# Makes a MariaDB answer on 127.0.0.1:3306 and creates the user venus/venus with all privileges.
# Where a server already runs (root with an empty password), it only creates the user; elsewhere it
# installs Debian's mariadb-server when missing, starts mariadbd with its own data directory and waits.
# A second server of its own answers on 127.0.0.1:3307 for the deployed-mode tests, which drop the
# licence database: so the program's data on 3306 is never touched by a build.
# Safe to run twice.
set -eu
HOST=127.0.0.1

answers() { mariadb-admin -h "$HOST" -P "$1" -uroot ping >/dev/null 2>&1; }

# serve PORT DATADIR: starts mariadbd on PORT from DATADIR unless a server answers there, then
# creates the user.
serve() {
	PORT=$1
	DATADIR=$2
	if ! answers "$PORT"; then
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
			answers "$PORT" && break
			sleep 1
		done
		answers "$PORT" || { echo "MariaDB does not answer on $HOST:$PORT" >&2; cat "$DATADIR/mysqld.log" >&2; exit 1; }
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
}

serve 3306 "${VENUS_MARIADB_DATADIR:-/tmp/venus-mariadb}"
serve 3307 "${VENUS_TEST_MARIADB_DATADIR:-/tmp/venus-mariadb-3307}"
