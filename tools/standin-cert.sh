#!/usr/bin/env bash
# Makes the certificate of the stand-in servers (stubs/server/standin, which stand in for the
# app's remote services): target/standin/keystore.p12 (self-signed RSA key, CN=standin, SAN =
# every host name in stubs/hosts + IP 127.0.0.1) for the server, target/standin/truststore.p12
# (only that certificate, as a trusted entry) for the JVM that runs the app
# (-Djavax.net.ssl.trustStore=target/standin/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit),
# and target/standin/standin.pem (the certificate, for curl --cacert). Passwords: changeit.
# Generated files stay under target/ and are never committed. Does nothing if both stores exist.
set -euo pipefail
cd "$(dirname "$0")/.."

dir=target/standin
ks=$dir/keystore.p12
ts=$dir/truststore.p12
pem=$dir/standin.pem
pass=changeit

if [ -f "$ks" ] && [ -f "$ts" ]; then
  exit 0
fi
mkdir -p "$dir"
rm -f "$ks" "$ts" "$pem"

san=""
for host in im.messaging.example api.login.example www.app-server.example www.app-host.example \
            request.example downloads.example test.app.example; do
  san="${san}dns:${host},"
done
san="${san}ip:127.0.0.1"

keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=standin -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$ks" -storepass "$pass" -keypass "$pass" -noprompt
keytool -exportcert -rfc -alias standin -keystore "$ks" -storetype PKCS12 -storepass "$pass" -file "$pem"
keytool -importcert -alias standin -file "$pem" \
  -storetype PKCS12 -keystore "$ts" -storepass "$pass" -noprompt
echo "standin-cert.sh: wrote $ks, $ts, $pem"
