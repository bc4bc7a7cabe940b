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
    # The package may have started the system-wide server (all interfaces, port 5222): stop it
    # (/etc/init.d/prosody stop looks for a lua5.2 process and misses it).
    if [ -d /run/systemd/system ]; then
        $SUDO systemctl disable --now prosody >/dev/null 2>&1 || true
    else
        $SUDO prosodyctl stop >/dev/null 2>&1 || true
    fi
fi

# Everything is written to a staging folder first; a running server whose config or plugins
# change is restarted.
NEW=$DIR/new
rm -rf "$NEW" && mkdir -p "$NEW/plugins" "$DIR/data" "$DIR/certs"   # certs stays empty: no TLS

# What the app's Smack 3.2.1 client and its chat screens rely on and prosody 0.12 does not do.
cat > "$NEW/plugins/mod_smack3_compat.lua" <<'EOF'
-- Written by scripts/xmpp.sh. For Smack 3 clients, on c2s sessions:
-- 1. error stanzas carry the legacy code (XEP-0086), which XMPPError.getCode() reads
--    (XmppUtil.register tells an existing account by 409);
-- 2. the self-presence of a newly created room ends with status 201: Smack 3 keeps only the last
--    <status/> of a MUC presence, and MultiUserChat.create fails unless it is 201 (prosody puts
--    110 last).
local st = require "util.stanza";
local filters = require "util.filters";

local codes = {
	["bad-request"] = "400", ["conflict"] = "409", ["feature-not-implemented"] = "501",
	["forbidden"] = "403", ["gone"] = "302", ["internal-server-error"] = "500",
	["item-not-found"] = "404", ["jid-malformed"] = "400", ["not-acceptable"] = "406",
	["not-allowed"] = "405", ["not-authorized"] = "401", ["payment-required"] = "402",
	["recipient-unavailable"] = "404", ["redirect"] = "302", ["registration-required"] = "407",
	["remote-server-not-found"] = "404", ["remote-server-timeout"] = "504",
	["resource-constraint"] = "500", ["service-unavailable"] = "503",
	["subscription-required"] = "407", ["undefined-condition"] = "500",
	["unexpected-request"] = "400",
};

local function is_201(tag)
	return tag.name == "status" and tag.attr.code == "201";
end

local function fix(stanza)
	local name = stanza.name;
	if name ~= "iq" and name ~= "message" and name ~= "presence" then
		return stanza;
	end
	if stanza.attr.type == "error" then
		local err = stanza:get_child("error");
		local condition = err and not err.attr.code and err:child_with_ns("urn:ietf:params:xml:ns:xmpp-stanzas");
		if condition and codes[condition.name] then
			stanza = st.clone(stanza);
			stanza:get_child("error").attr.code = codes[condition.name];
		end
	elseif name == "presence" then
		local x = stanza:get_child("x", "http://jabber.org/protocol/muc#user");
		local created = false;
		for i, tag in ipairs(x and x.tags or {}) do
			created = created or (is_201(tag) and i < #x.tags);
		end
		if created then
			stanza = st.clone(stanza);
			x = stanza:get_child("x", "http://jabber.org/protocol/muc#user");
			x:maptags(function (tag) if is_201(tag) then return nil; end return tag; end);
			x:add_direct_child(st.stanza("status", { code = "201" }));
		end
	end
	return stanza;
end

local function init(session)
	filters.add_filter(session, "stanzas/out", fix);
end

filters.add_filter_hook(init);

function module.unload()
	filters.remove_filter_hook(init);
end
EOF

cat > "$NEW/plugins/mod_register_for_others.lua" <<'EOF'
-- Written by scripts/xmpp.sh. A logged-in user may register another account in-band (the group
-- screens register each invitee with the common password before inviting it): a set with another
-- username creates that account, or answers conflict if it exists. A set with the user's own
-- name, and <remove/>, stay with mod_user_account_management.
local st = require "util.stanza";
local usermanager = require "core.usermanager";
local nodeprep = require "util.encodings".stringprep.nodeprep;

-- mod_user_account_management answers iq/host, before any iq-set/host hook, so hook that.
module:hook("iq/host/jabber:iq:register:query", function (event)
	local session, stanza = event.origin, event.stanza;
	local query = stanza.tags[1];
	if stanza.attr.type ~= "set" then
		return;
	end
	local username = nodeprep(query:get_child_text("username") or "");
	local password = query:get_child_text("password");
	if session.type ~= "c2s" or query:get_child("remove") or not password
			or not username or username == "" or username == session.username then
		return;
	end
	if usermanager.user_exists(username, module.host) then
		session.send(st.error_reply(stanza, "cancel", "conflict"));
	elseif usermanager.create_user(username, password, module.host) then
		module:log("info", "%s registered %s", session.username, username);
		session.send(st.reply(stanza));
	else
		session.send(st.error_reply(stanza, "wait", "internal-server-error"));
	end
	return true;
end, 10);
EOF

cat > "$NEW/plugins/mod_muc_compat.lua" <<'EOF'
-- Written by scripts/xmpp.sh. On the group rooms' MUC component:
-- 1. a member leaves a group for good by setting its own affiliation to none (muc#admin, as the
--    chat settings screen's "exit group" does); XEP-0045 leaves affiliation changes to admins and
--    owners, whose requests stay with mod_muc;
-- 2. the room list (disco#items, which MsfService joins from) holds every public room: mod_muc's
--    list cache, once a room is saved after a restart, holds only the rooms touched since.
local st = require "util.stanza";
local jid = require "util.jid";
local muc = module:depends("muc");

module:hook("iq-set/bare/http://jabber.org/protocol/muc#admin:query", function (event)
	local origin, stanza = event.origin, event.stanza;
	local item = stanza.tags[1].tags[1];
	local from = jid.bare(stanza.attr.from);
	if not (item and item.name == "item" and item.attr.affiliation == "none" and not item.attr.role
			and item.attr.jid and jid.prep(item.attr.jid) == from) then
		return;
	end
	local room = muc.get_room_from_jid(jid.bare(stanza.attr.to));
	if not room or room:get_affiliation(from) ~= "member" then
		return;
	end
	room:set_affiliation(true, from, "none", item:get_child_text("reason"));
	room:save(true);
	origin.send(st.reply(stanza));
	return true;
end, 1);

module:hook("host-disco-items", function (event)
	for room in muc.all_rooms() do
		if not room:get_hidden() then
			event.reply:tag("item", { jid = room.jid, name = room:get_name() }):up();
		end
	end
	event.origin.send(event.reply);
	return true;
end, 1);
EOF

cat > "$NEW/prosody.cfg.lua" <<EOF
-- Written by scripts/xmpp.sh on each run.
pidfile = "$PIDFILE"
data_path = "$DIR/data"
log = { info = "$LOG" }
-- Runs as the user who starts it (as root too: no switch to the "prosody" user).
run_as_root = true
plugin_paths = { "$DIR/plugins" }

interfaces = { "127.0.0.1" }
c2s_ports = { $PORT }
component_interfaces = { "127.0.0.1" }
component_ports = { }
modules_disabled = { "s2s", "s2s_auth_certs" }

modules_enabled = { "roster", "saslauth", "disco", "register", "ping", "smack3_compat", "register_for_others" }
authentication = "internal_hashed"
storage = "internal"

-- In-band registration (MsfService registers its own account with AccountManager.createAccount);
-- loopback is on prosody's registration allowlist, so there is no throttle.
allow_registration = true
-- Smack 3.2.1 connects without TLS and authenticates with PLAIN.
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "$DOMAIN"

-- Group rooms <room>@gsrooms.<domain>. XmppUtil.createRoom makes them persistent, public (so
-- MsfService finds them through disco#items), members-only and open to invites; the defaults say
-- the same. In a members-only room an invitation makes the invitee a member, and members may invite.
Component "gsrooms.$DOMAIN" "muc"
    modules_enabled = { "muc_compat" }
    restrict_room_creation = false
    muc_room_default_public = true
    muc_room_default_persistent = true
    muc_room_default_members_only = true
    muc_room_default_allow_member_invites = true
EOF

if running_pid >/dev/null && { ! diff -rq "$NEW/plugins" "$DIR/plugins" >/dev/null 2>&1 \
        || ! cmp -s "$NEW/prosody.cfg.lua" "$CFG"; }; then
    stop
fi
rm -rf "$DIR/plugins"
mv "$NEW/plugins" "$DIR/plugins"
mv "$NEW/prosody.cfg.lua" "$CFG"
rmdir "$NEW"

if ! running_pid >/dev/null; then
    if port_answers; then
        echo "xmpp.sh: port $PORT on 127.0.0.1 is taken by another process" >&2
        exit 1
    fi
    rm -f "$PIDFILE"
    prosody --config "$CFG" -D
    for _ in $(seq 100); do
        port_answers && running_pid >/dev/null && break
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
