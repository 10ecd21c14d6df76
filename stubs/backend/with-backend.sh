#!/usr/bin/env bash
# Runs a command (the tests, or the app's start) with the backend stand-in up: makes a certificate
# for every *.example name the app calls and a trust store with it, a hosts file that points those
# names at this machine, starts server.py on port 443, runs the command, then stops the server.
# The JVM reads the files from stubs/backend/run/ (see the pom's surefire argLine).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run="$here/run"
hosts="api.example server.example portal.example events-portal.example directory.example chat-server.example
app.example directory-service.example backend.example news-portal.example api.studentapp.example school-portal.example
news.example news-server.example news-backend.example news-api.example cdn-host.example buzz-server.example api-host.example"
rm -rf "$run" && mkdir -p "$run"
san=$(for h in $hosts; do printf 'DNS:%s,' "$h"; done)
openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj "/CN=portal.example" -addext "subjectAltName=${san%,}" \
  -keyout "$run/key.pem" -out "$run/cert.pem" 2>/dev/null
keytool -importcert -noprompt -alias backend -file "$run/cert.pem" -keystore "$run/truststore.jks" -storepass changeit >/dev/null
for h in $hosts; do echo "127.0.0.1 $h"; done > "$run/hosts"
python3 "$here/server.py" "$run/cert.pem" "$run/key.pem" >"$run/server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 50); do
  grep -q listening "$run/server.log" 2>/dev/null && break
  kill -0 $server 2>/dev/null || { cat "$run/server.log"; exit 1; }
  sleep 0.2
done
"$@"
