#!/usr/bin/env bash
# Ends the stand-in that start.sh started.
cd "$(dirname "$0")"
[ -f standin.pid ] && kill "$(cat standin.pid)" 2>/dev/null
rm -f standin.pid
exit 0
