#!/bin/sh
# Starts the app under Robolectric as Android would, against the configuration server's stand-in
# (stubs/config_server.py) on this machine: https://config-host.example is pointed at 127.0.0.1 by JVM
# settings, and the app's own address stays. Usage: sh start.sh [served JSON file]  (needs root for port 443)
set -e
json=${1:+$(realpath "$1")}
cd "$(dirname "$0")"
T="$PWD/target/start"
mkdir -p "$T"
openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=config-host.example \
    -addext subjectAltName=DNS:config-host.example -keyout "$T/key.pem" -out "$T/cert.pem" 2>/dev/null
rm -f "$T/trust.p12"
keytool -importcert -noprompt -alias config-host -file "$T/cert.pem" -keystore "$T/trust.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null
echo "127.0.0.1 localhost config-host.example" > "$T/hosts"
python3 stubs/config_server.py "$T/cert.pem" "$T/key.pem" ${json:+"$json"} &
server=$!
trap 'kill $server' EXIT
mvn -q -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false \
    -DlaunchArgs="-Djdk.net.hosts.file=$T/hosts -Djavax.net.ssl.trustStore=$T/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit"
