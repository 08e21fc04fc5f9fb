#!/usr/bin/env bash
# The start: the backend stand-in on a free port, then the app from MainActivity under Robolectric,
# pointed at it. Options: --onboarded, --login USER, --open nav_ITEM (in that order of use).
set -euo pipefail
cd "$(dirname "$0")/.."
steps=()
while [ $# -gt 0 ]; do
  case "$1" in
    --onboarded) steps+=(onboarded) ;;
    --login) steps+=("login:$2"); shift ;;
    --open) steps+=("open:$2"); shift ;;
    *) echo "unknown option $1" >&2; exit 2 ;;
  esac
  shift
done
log=$(mktemp)
python3 stubs/backend/server.py --port 0 > "$log" 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
until grep -q 'listening on' "$log"; do sleep 0.1; done
server=$(grep -o 'http://[0-9.:]*' "$log" | head -1)
echo "backend stand-in: $server"
IFS=,; mvn -q -B test -Dtest=AppStart -Dmelvonor.server="$server" -Dstart.steps="${steps[*]:-}" 2>&1 \
  | sed -n '/^=== /,$p' | grep -v '^\[' || true
