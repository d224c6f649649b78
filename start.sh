#!/usr/bin/env bash
# Starts the stand-in server, then the app's launcher screen under Robolectric (the app's host
# here) against it: prints the screen's texts, writes target/start.png, and stops the server.
set -u
cd "$(dirname "$0")"
mkdir -p target
java stubs/server/Server.java 8765 > target/server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 60); do (echo > /dev/tcp/127.0.0.1/8765) 2>/dev/null && break; sleep 1; done
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
