#!/usr/bin/env bash
# Ends the stand-in that start.sh started, and waits until it is gone.
cd "$(dirname "$0")"
if [ -f standin.pid ]; then
    pid=$(cat standin.pid)
    kill "$pid" 2>/dev/null
    while kill -0 "$pid" 2>/dev/null; do sleep 0.2; done
    rm -f standin.pid
fi
exit 0
