#!/usr/bin/env bash
# The chat module's XMPP server: Debian's prosody, with its own config, data, pidfile and log in
# target/xmpp, listening on 127.0.0.1 only.
#
#   scripts/xmpp.sh [start] [USER[:PASSWORD] ...]   install prosody if missing, start it unless it
#                                                   is already up, register the given users
#   scripts/xmpp.sh stop                            stop it
#
# Users may also come from XMPP_USERS ("USER[:PASSWORD] ..."); the password defaults to 123456,
# the one MsfService logs in with (its accounts are ChatConst.specialid + ChatConst.uid, i.e.
# companyId + "pq" + uid, e.g. 1001pq5). Registering an existing user resets its password.
#
# XMPP_PORT   client port (default 5222): the app's XMPP_PORT (gimPort of the login answer)
# XMPP_DOMAIN the domain (default 127.0.0.1): the app connects to XMPP_HOSTOUT (gimHost) and, with
#             no XMPP_HOST set, asks for that name as the service name, so it must equal gimHost.
#             Group rooms live on the MUC component gsrooms.<domain>.
set -euo pipefail
cd "$(dirname "$0")/.."
DIR=$PWD/target/xmpp
CFG=$DIR/prosody.cfg.lua
PIDFILE=$DIR/prosody.pid
LOG=$DIR/prosody.log
PORT=${XMPP_PORT:-5222}
DOMAIN=${XMPP_DOMAIN:-127.0.0.1}
SUDO=
[ "$(id -u)" = 0 ] || SUDO=sudo

running_pid() {
    local pid
    pid=$(cat "$PIDFILE" 2>/dev/null) || return 1
    [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null && echo "$pid"
}

port_answers() {
    (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null
}

stop() {
    local pid
    if pid=$(running_pid); then
        kill "$pid"
        for _ in $(seq 50); do
            kill -0 "$pid" 2>/dev/null || break
            sleep 0.2
        done
        echo "prosody stopped (pid $pid)"
    fi
    rm -f "$PIDFILE"
}

if [ "${1:-}" = stop ]; then
    stop
    exit 0
fi
[ "${1:-}" = start ] && shift

if ! command -v prosody >/dev/null; then
    export DEBIAN_FRONTEND=noninteractive
    $SUDO apt-get update -qq
    $SUDO apt-get install -y -qq prosody >/dev/null
    # The package may have started the system-wide server (all interfaces, port 5222): stop it.
    if [ -d /run/systemd/system ]; then
        $SUDO systemctl disable --now prosody >/dev/null 2>&1 || true
    else
        $SUDO /etc/init.d/prosody stop >/dev/null 2>&1 || true
    fi
fi

mkdir -p "$DIR/data"
# Only prosody's user (the current one: run_as_root keeps root from switching to "prosody")
# reads the config and data.
cat > "$CFG.new" <<EOF
-- Written by scripts/xmpp.sh on each run.
pidfile = "$PIDFILE"
data_path = "$DIR/data"
log = { info = "$LOG" }
run_as_root = true

interfaces = { "127.0.0.1" }
c2s_ports = { $PORT }
component_interfaces = { "127.0.0.1" }
component_ports = { }
modules_disabled = { "s2s", "s2s_auth_certs" }

modules_enabled = { "roster", "saslauth", "disco", "register", "ping" }
authentication = "internal_hashed"
storage = "internal"

-- In-band registration (MsfService and the group screens register accounts with
-- AccountManager.createAccount); loopback is on prosody's registration allowlist, so no throttle.
allow_registration = true
-- Smack 3.2.1 connects without TLS and authenticates with PLAIN.
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "$DOMAIN"

-- Group rooms <room>@gsrooms.<domain>. XmppUtil.createRoom makes them persistent, public (so
-- MsfService finds them through disco#items), members-only and open to invites; the defaults say
-- the same. In a members-only room an invitation makes the invitee a member, and members may invite.
Component "gsrooms.$DOMAIN" "muc"
    restrict_room_creation = false
    muc_room_default_public = true
    muc_room_default_persistent = true
    muc_room_default_members_only = true
    muc_room_default_allow_member_invites = true
EOF

if pid=$(running_pid) && ! cmp -s "$CFG.new" "$CFG"; then
    stop
fi
mv "$CFG.new" "$CFG"

if ! running_pid >/dev/null; then
    if port_answers; then
        echo "xmpp.sh: port $PORT on 127.0.0.1 is taken by another process" >&2
        exit 1
    fi
    rm -f "$PIDFILE"
    prosody --config "$CFG" -D
    for _ in $(seq 100); do
        port_answers && break
        sleep 0.2
    done
    if ! port_answers || ! running_pid >/dev/null; then
        echo "xmpp.sh: prosody did not start; see $LOG" >&2
        tail -20 "$LOG" >&2 || true
        exit 1
    fi
    echo "prosody started on 127.0.0.1:$PORT (domain $DOMAIN, pid $(running_pid))"
fi

for entry in "$@" ${XMPP_USERS:-}; do
    user=${entry%%:*}
    password=123456
    [ "$entry" = "$user" ] || password=${entry#*:}
    prosodyctl --config "$CFG" register "$user" "$DOMAIN" "$password"
    echo "registered $user@$DOMAIN"
done
