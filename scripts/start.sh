#!/usr/bin/env bash
# The start: runs the app in its host, Robolectric, against the OA server stand-in and the local
# XMPP server, printing each screen's texts and saving PNGs under target/start/.
# Usage: scripts/start.sh [user password]
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/xmpp.sh start 1001pq1 1001pq2 1001pq3 1001pq4
mvn -B -ntp -q test -Dtest=AppStart -Dstart.user="${1:-}" -Dstart.password="${2:-}"
