#!/usr/bin/env bash
# Starts the stand-in for the weather, geocoding and picture services (StandIn.java) in the
# background, with a new key for their host names, and waits until it answers. Ports 80 and 443
# need root. stop.sh ends it. Tests reach it through hosts and standin.p12 (see pom.xml).
set -e
cd "$(dirname "$0")"
./stop.sh
rm -f standin.p12
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 30 -dname CN=standin \
    -ext SAN=dns:api.worldweatheronline.com,dns:maps.googleapis.com,dns:weatherimages.example \
    -keystore standin.p12 -storetype PKCS12 -storepass standin -keypass standin
java StandIn.java cities.csv standin.p12 standin > standin.log 2>&1 &
echo $! > standin.pid
for i in $(seq 1 60); do
    if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
        exit 0
    fi
    sleep 1
done
echo "the stand-in did not start:" >&2
cat standin.log >&2
exit 1
