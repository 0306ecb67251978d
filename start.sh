#!/bin/sh
# Starts the stand-in gateway (stubs/) and then MPIX in MicroEmulator, pointed at the gateway.
set -e
cd "$(dirname "$0")"
PORT=${MPIX_PORT:-5555}
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp target/classes gateway.Gateway "$PORT" stubs/data &
GATEWAY=$!
trap 'kill $GATEWAY' EXIT
sleep 1
java -Dmpix.host=127.0.0.1 -Dmpix.port="$PORT" -cp "target/classes:$(cat target/classpath.txt)" \
    org.microemu.app.Main --impl org.microemu.cldc.file.FileSystem com.talsavel.mpod.MPIX
